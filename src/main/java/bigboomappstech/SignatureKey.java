package bigboomappstech;

import com.bumptech.glide.signature.StringSignature;

/**
 * Part of an image's cache key: a new key loads the image anew.
 */
public class SignatureKey extends StringSignature {

    public SignatureKey(String key) {
        super(key);
    }
}
