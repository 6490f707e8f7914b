package app.appset;

import q4.m_2;

/**
 * Callback object passed into the internal AIDL service call to retrieve the
 * AppSet ID.  {@link AppSetIdCallbackStub} completes the {@link m_2} held here
 * with the result.
 */
public final class AppSetIdCallbackImpl extends AppSetIdCallbackBase {

    /**
     * The stub completes this source when it receives transaction code 1.
     */
    public final m_2 completionSource;

    public AppSetIdCallbackImpl(m_2 completionSource) {
        this.completionSource = completionSource;
    }
}
