package webauth;

/**
 * Main-thread handler side of an AuthWebDialog; owner is the dialog it drives.
 */
public final class AuthWebDialogHandler {
    public final Object owner;

    public AuthWebDialogHandler(AuthWebDialog owner) {
        this.owner = owner;
    }
}
