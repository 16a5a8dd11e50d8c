package cz.drasania.zdravivmobilu.widgets;

/**
 * Single callback carrying the widget's text. Declared in Java so the text is a platform type:
 * implementations take it as String or String?, the widgets pass what the field holds.
 */
public interface IEditTextWidgetDelegate {
    void textChaged(String text);
}
