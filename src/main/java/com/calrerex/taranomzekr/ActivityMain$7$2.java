package com.calrerex.taranomzekr;

class ActivityMain$7$2 implements Runnable {
    final ActivityMain$7 task;

    ActivityMain$7$2(ActivityMain$7 task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
