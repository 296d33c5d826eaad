/*
 * Holds two packed colours: the odd tile's colour and the other tiles' colour.
 */
package com.dalbenex.mindgames.games.hue;

public class ColorPair {
    public int firstColor;
    public int secondColor;

    public ColorPair(int firstColor, int secondColor){

        this.firstColor = firstColor;
        this.secondColor = secondColor;

    }

}
