/*
 * A menu entry with an int id, an int icon and a title. It holds a list of child MenuCategory
 * entries, so the menu forms a tree. It does not extend Capsule and carries no server message.
 * Sub-categories stay null until set, so a leaf may have a null list.
 */
package com.callarix.mscar.capsules;

import java.util.ArrayList;

public class MenuCategory {
    private int id;
    private int icon;
    private String title;
    private ArrayList<MenuCategory> mSubCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MenuCategory> getmSubCategories() {
        return mSubCategories;
    }

    public void setmSubCategories(ArrayList<MenuCategory> mSubCategories) {
        this.mSubCategories = mSubCategories;
    }
}
