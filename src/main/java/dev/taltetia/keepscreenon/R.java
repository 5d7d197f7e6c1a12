package dev.taltetia.keepscreenon;

public final class R {
    private R() {
    }
}
