/*
 * Message builder seeded with LoaderMessage.defaultInstance(); both constructors start from that
 * same default.
 */
package app.ads;

public final class DefaultLoader extends MessageBuilder implements MessageView {
    public DefaultLoader() {
        super(LoaderMessage.defaultInstance());
    }

    public DefaultLoader(int i) {
        super(LoaderMessage.defaultInstance());
    }
}
