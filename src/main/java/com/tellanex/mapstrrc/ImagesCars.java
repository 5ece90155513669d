/*
 * Mutable holder for a single car number, read and replaced through its getter and setter.
 */
package com.tellanex.mapstrrc;

public class ImagesCars {
    private int number_car;

    public ImagesCars(int number_car){
        this.number_car = number_car;
    }

    public int get_number_car() {
        return this.number_car;
    }

    public void set_number_car(int image_car) {
        this.number_car = image_car;
    }
}
