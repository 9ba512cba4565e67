/*
 * Stand-in for androidx.emoji's bundled-font configuration (androidx.emoji is not served by any
 * registry here): the EmojiCompat stand-in needs no font.
 */
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    /**
     * Ignores the context, which the real config uses to load its font.
     */
    public BundledEmojiCompatConfig(Context context) {
    }
}
