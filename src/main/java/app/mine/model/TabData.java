/*
 * Plain holder pairing a tab's title with an int icon value.
 */
package app.mine.model;

public class TabData {
    public String title;
    public int icon;
}
