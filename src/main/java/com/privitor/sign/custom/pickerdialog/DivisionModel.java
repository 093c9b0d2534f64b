/*
 * A node of a place hierarchy with id, name, level, parent id and links to its parent and child
 * nodes; the name serves as both name and display text for the picker library's Division
 * interface.
 */
package com.privitor.sign.custom.pickerdialog;

import java.util.List;

import top.defaults.view.Division;

public class DivisionModel implements Division {
    public int id;
    public String name;
    public int lvl;
    public int parentId;
    public DivisionModel parent;
    /**
     * Stays null for a node that has no children linked to it.
     */
    public List<top.defaults.view.Division> children;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<top.defaults.view.Division> getChildren() {
        return children;
    }

    @Override
    public DivisionModel getParent() {
        return parent;
    }

    @Override
    public String getText() {
        return name;
    }
}
