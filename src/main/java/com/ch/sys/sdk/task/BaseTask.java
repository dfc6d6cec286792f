/*
 * start launches each task's request; every end shown here is empty.
 */
package com.ch.sys.sdk.task;

public interface BaseTask {
    void start();
    void end();
}
