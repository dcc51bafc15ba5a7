// Stand-in for PopupMenuView (me.kareluo.ui, not served by any registry): one menu entry, with an id and a title
// (text or string resource).
package me.kareluo.ui;

public class OptionMenu {
    private int id;
    private String title;
    private int titleRes;

    public OptionMenu() {
    }

    public OptionMenu(String title) {
        this.title = title;
    }

    public OptionMenu(int titleRes) {
        this.titleRes = titleRes;
    }

    /** The id. */
    public int a() {
        return id;
    }

    /** Sets the id. */
    public void b(int id) {
        this.id = id;
    }

    /** Sets the title from a string resource. */
    public void c(int titleRes) {
        this.titleRes = titleRes;
        this.title = null;
    }

    CharSequence titleFor(android.content.Context context) {
        if (title != null) {
            return title;
        }
        return titleRes != 0 ? context.getText(titleRes) : "";
    }
}
