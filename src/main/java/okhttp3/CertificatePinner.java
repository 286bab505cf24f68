/*
 * Holds a set of pins and a second field, compares instances by both, and runs the pin check in b.
 * check wraps the peer certificates and hostname in a CertificatePinner$check$1 provider and hands
 * it to b.
 */
package okhttp3;

import multipart.MultipartPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;

import collections.CollectionUtils;

import functions.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class CertificatePinner {
    /**
     * Shared default instance built from an empty list, with null as its second field.
     */
    public static final CertificatePinner c = new CertificatePinner(CollectionUtils.toSet(new ArrayList()), null);

    public final Set pins;
    public final MultipartPart b;

    public CertificatePinner(Set pins, MultipartPart b) {
        Intrinsics.checkNotNullParameter(pins, "pins");
        this.pins = pins;
        this.b = b;
    }

    public final void check(String hostname, List peerCertificates) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        Intrinsics.checkNotNullParameter(peerCertificates, "peerCertificates");
        b(hostname, new CertificatePinner$check$1(this, peerCertificates, hostname));
    }

    public final void b(String hostname, Provider cleanCertificates) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        EmptyList emptyList = EmptyList.INSTANCE;
        // With an empty pin set, b returns without ever calling the certificate provider.
        Iterator iterator = this.pins.iterator();
        if (iterator.hasNext()) {
            // Any configured pin ends in a ClassCastException.
            iterator.next().getClass();
            throw new ClassCastException();
        }
        emptyList.getClass();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CertificatePinner) {
            CertificatePinner certificatePinner = (CertificatePinner) other;
            // Two pinners are equal only when both their pin sets and their second fields are
            // equal.
            if (Intrinsics.areEqual(certificatePinner.pins, this.pins) && Intrinsics.areEqual(certificatePinner.b, this.b)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With an empty pin set (hash 0) and a null second field, this gives (0 + 1517) * 41 =
        // 62197.
        int hashCode = (this.pins.hashCode() + 1517) * 41;
        MultipartPart multipartPart = this.b;
        return hashCode + (multipartPart != null ? multipartPart.hashCode() : 0);
    }
}
