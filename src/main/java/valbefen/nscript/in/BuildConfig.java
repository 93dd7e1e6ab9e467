package valbefen.nscript.in;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
