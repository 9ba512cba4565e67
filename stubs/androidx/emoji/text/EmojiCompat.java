/*
 * Stand-in for androidx.emoji's EmojiCompat (androidx.emoji is not served by any registry here): the
 * platform draws emoji itself, so process passes the text through and there is no metadata to load:
 * the load has succeeded from init() on. get() before init() fails, as PhoneAreaActivity expects.
 */
package androidx.emoji.text;

public class EmojiCompat {

    public static final int LOAD_STATE_SUCCEEDED = 1;

    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        if (instance == null) {
            instance = new EmojiCompat();
        }
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat.init() has not been called");
        }
        return instance;
    }

    public int getLoadState() {
        return LOAD_STATE_SUCCEEDED;
    }

    /**
     * Returns the text unchanged, unlike the library, which adds emoji spans.
     */
    public CharSequence process(CharSequence text) {
        return text;
    }

    public abstract static class Config {
    }
}
