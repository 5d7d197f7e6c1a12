package ml.medyas.flutter_qiblah;

public final class R {
    private R() {
    }
}
