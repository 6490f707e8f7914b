// Stand-in for the Audience Network SDK ad type (an ad service, not rebuilt here): what the
// listeners are told about. No caller asks anything of it.
package com.facebook.ads;

public interface Ad {
}
