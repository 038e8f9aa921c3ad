/*
 * Callback pair for unlocking the phone or opening a web page.
 */
package com.welvodex.livepics.lockscreen.interfaces;

public interface IUnlockListener
{
    void unlockPhone();
    void openWebPage();
}
