package com.arcsoft.closeli;

/**
 * Holds a name and a priority, 3 by default, together with the page it belongs to.
 */
final class QueuedTask {
    final MainPhonePage page;
    public int priority;
    public String name;

    public QueuedTask(MainPhonePage page, String name) {
        this.page = page;
        this.priority = 3;
        this.name = name;
    }
}
