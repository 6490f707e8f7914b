/*
 * Gives BaseClient a default message instance chosen only by which constructor runs; the Object
 * and session-token arguments are ignored.
 */
package app.ads;

public final class DefaultClient extends BaseClient implements ClientApi {

    public DefaultClient() {
        super(ClientMessage.getDefaultInstance());
    }

    public DefaultClient(Object obj) {
        super(ObjectMessage.getDefaultInstance());
    }

    public DefaultClient(com.google.android.libraries.places.api.model.a_2 autocompleteSessionToken) {
        super(PlacesMessage.getDefaultInstance());
    }

    /**
     * Only i == 2 selects AlternateMessage; any other value gets DefaultMessage.
     */
    public DefaultClient(int i) {
        super(i != 2 ? DefaultMessage.getDefaultInstance() : AlternateMessage.getDefaultInstance());
    }
}
