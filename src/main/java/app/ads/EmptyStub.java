/*
 * A StubBase subclass that declares no members of its own.
 */
package app.ads;

public final class EmptyStub extends StubBase {}
