/*
 * Fieldless event; its type alone is the signal subscribers react to.
 */
package com.welvodex.livepics.tools.bus.localevents;

public class SubjectBatchCompletedLocalEvent {


}
