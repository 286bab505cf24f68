/*
 * Describes one node of a menu tree: the ids of its views and child layout, its depth level and
 * two background values. Child nodes are attached with addChild. The three constructors differ
 * only in which optional fields they set; fields they leave out keep Java defaults, except
 * toggleChildViewVisibility, which starts as true.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {

    public int viewId;
    public int textViewId;
    public int underLineViewId;
    public int childrenLayoutId;
    public int activeChildId;
    public int level;
    public int activeBackGround;
    public int normalBackGround;
    public boolean toggleChildViewVisibility = true;


    public List<MenuModel> children;

    public MenuModel(int viewId, int childrenLayoutId, int textViewId, int underLineViewId, int level) {
        this.viewId = viewId;
        this.textViewId = textViewId;
        this.underLineViewId = underLineViewId;
        this.childrenLayoutId = childrenLayoutId;
        this.level = level;
    }

    /**
     * children stays null until the first call to addChild, so any code that reads a node with no
     * children must handle a null list.
     */
    public void addChild(MenuModel child) {
        if(children == null)
            children = new ArrayList<>();
        children.add(child);
    }

    public void setActiveChildId(int childId) {
        this.activeChildId = childId;
    }

    /**
     * activeChildId is left at 0 by every constructor until setActiveChildId is called.
     */
    public MenuModel(int viewId, int childrenLayoutId, int textViewId, int underLineViewId, int level, int activeBackGround, int normalBackGround) {
        this.viewId = viewId;
        this.textViewId = textViewId;
        this.underLineViewId = underLineViewId;
        this.childrenLayoutId = childrenLayoutId;
        this.level = level;
        this.activeBackGround = activeBackGround;
        this.normalBackGround = normalBackGround;
    }


    public MenuModel(int viewId, int childrenLayoutId, int textViewId, int underLineViewId, int level, int activeBackGround, int normalBackGround, boolean toggleChildViewVisibility) {
        this.viewId = viewId;
        this.textViewId = textViewId;
        this.underLineViewId = underLineViewId;
        this.childrenLayoutId = childrenLayoutId;
        this.level = level;
        this.activeBackGround = activeBackGround;
        this.normalBackGround = normalBackGround;
        this.toggleChildViewVisibility = toggleChildViewVisibility;
    }


}
