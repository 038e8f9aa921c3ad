/*
 * Mutable pair of int coordinates: add, subtract and max return new vectors, while inc, dec and
 * set change this one in place.
 */
package com.welvodex.livepics.lockscreen.tools;

public class Vector2i {
    public int mX = 0;
    public int mY = 0;

    public Vector2i() {
    }

    public Vector2i(int x, int y) {
        mX = x;
        mY = y;
    }

    public Vector2i(Vector2i v) {
        mX = v.mX;
        mY = v.mY;
    }

    /**
     * Compares each axis on its own, so (3, 1) and (2, 5) give (3, 5).
     */
    public static Vector2i max(Vector2i a, Vector2i b) {
        return new Vector2i(Math.max(a.mX, b.mX), Math.max(a.mY, b.mY));
    }

    public Vector2i add(int x, int y) {
        return new Vector2i(mX + x, mY + y);
    }

    public Vector2i add(Vector2i p) {
        return new Vector2i(mX + p.mX, mY + p.mY);
    }

    public void dec(int x, int y) {
        mX -= x;
        mY -= y;
    }

    public void dec(Vector2i p) {
        mX -= p.mX;
        mY -= p.mY;
    }

    /**
     * Overloads rather than overrides Object.equals, so equals(Object) and hash-based collections
     * still compare by identity.
     */
    public boolean equals(Vector2i p) {
        return (mX == p.mX) && (mY == p.mY);
    }

    /**
     * Any index other than 0, negative ones included, returns mY.
     */
    public int get(int index) {
        return (index == 0) ? mX : mY;
    }

    public void inc(int x, int y) {
        mX += x;
        mY += y;
    }

    public void inc(Vector2i p) {
        mX += p.mX;
        mY += p.mY;
    }

    /**
     * Squares each coordinate in int arithmetic, then takes the square root, so (3, 4) gives 5.
     */
    public float length() {
        return (float) Math.sqrt(mX * mX + mY * mY);
    }

    public void set(int x, int y) {
        mX = x;
        mY = y;
    }

    public Vector2i subtract(int x, int y) {
        return new Vector2i(mX - x, mY - y);
    }

    public Vector2i subtract(Vector2i p) {
        return new Vector2i(mX - p.mX, mY - p.mY);
    }

    public void set(Vector2i v) {
        mX = v.mX;
        mY = v.mY;
    }

    @Override
    public String toString() {
        return "Vector2i<" + mX + ", " + mY + ">";
    }

}
