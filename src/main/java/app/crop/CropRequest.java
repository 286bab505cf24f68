package app.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A crop request in uCrop's form: the input and output images in the options bundle under uCrop's
 * extra names, and the intent that the caller points at UCropActivity and fills from the options.
 */
public final class CropRequest {
    public final Object intent;
    public final Object options;

    private CropRequest(Uri source, Uri destination) {
        this.intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", source);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destination);
        this.options = bundle;
    }

    public static CropRequest of(Uri source, Uri destination) {
        return new CropRequest(source, destination);
    }
}
