/*
 * Plain data object for one list entry, read by both list adapters: an id, a title, an image
 * number kept as text, a flag, three class values and four counters. Setters exist for the id,
 * flag, class_middle and counters, while title, image, class_min and class_max stay fixed once
 * built.
 */
package com.tellanex.mapstrrc;

public class RowItem
{
    private String obj_id;
    private String obj_title;
    /**
     * CustomListViewAdapter parses this with Integer.parseInt to build a drawable name, so it
     * needs to hold a decimal integer.
     */
    private String obj_image;
    private boolean obj_cond;
    private int class_min;
    /**
     * CustomListViewAdapter shows this only when positive; at zero or below it shows class_min
     * instead.
     */
    private int class_middle;
    private int class_max;
    private int cost;
    private int v_gold;
    private int v_prize;
    private int v_jour;


    /**
     * The arguments put v_jour before v_prize, the reverse of the field order, so callers must
     * pass the two in this order.
     */
    public RowItem(String obj_id,String obj_title, String obj_image, boolean obj_cond, int class_min, int class_middle,  int class_max, int cost, int v_gold,int v_jour,int v_prize) {
        this.obj_id = obj_id;
        this.obj_title = obj_title;
        this.obj_image = obj_image;
        this.obj_cond = obj_cond;
        this.class_min = class_min;
        this.class_middle = class_middle;
        this.class_max = class_max;
        this.cost = cost;
        this.v_gold = v_gold;
        this.v_jour = v_jour;
        this.v_prize = v_prize;

    }

    public String get_obj_id() {
        return obj_id;
    }
    public String get_obj_title() {
        return obj_title;
    }

    public String get_obj_image() {
        return obj_image;
    }

    public boolean get_obj_cond() {
        return obj_cond;
    }

    public int get_class_min() {
        return class_min;
    }

    public int get_class_middle() {
        return class_middle;
    }
    public int get_class_max() {
        return class_max;
    }
    public int get_cost() {
        return cost;
    }
    public int get_v_gold() {
        return v_gold;
    }
    public int get_v_prize() {
        return v_prize;
    }
    public int get_v_jour() {
        return v_jour;
    }


    public void set_cost(int cost) {
        this.cost = cost;
    }
    public void set_v_gold(int v_gold) {
        this.v_gold = v_gold;
    }
    public void set_v_prize(int v_prize) {
        this.v_prize = v_prize;
    }
    public void set_v_jour(int v_jour) {
        this.v_jour = v_jour;
    }

    public void set_class_middle(int class_middle) {
        this.class_middle = class_middle;
    }

    public void set_obj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void set_obj_cond(boolean obj_cond) {
        this.obj_cond = obj_cond;
    }





}
