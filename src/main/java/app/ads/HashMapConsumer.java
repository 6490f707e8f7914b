/*
 * Callback contract for code that receives a HashMap through accept.
 */
package app.ads;

import java.util.HashMap;

public interface HashMapConsumer {
    void accept(HashMap hashMap);
}
