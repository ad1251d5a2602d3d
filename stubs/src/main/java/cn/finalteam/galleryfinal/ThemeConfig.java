/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: the picker theme. The pictures are picked
 * with Android's own picker, so the theme has nothing to colour.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig ORANGE = new ThemeConfig();

    private ThemeConfig() {
    }
}
