/*
 * Builds one SDK lifecycle stat event with id "sdk" through chained calls and commits it with
 * report(). Each obtain() gives a fresh event, timestamped when the reporter is created. Calling
 * success after failure overwrites result but leaves err_code and err_msg in place.
 */
package cn.alletia.nga.stat;

import cn.alletia.nga.network.stat.StatEvent;

/**
 * SDK 生命周期埋点（初始化、启动），最终由 StatEvent.commit() 输出
 */
public final class StatReporter {
    private final StatEvent statEvent = new StatEvent().setEventId("sdk").setEventTimestamp();

    private StatReporter() {
    }

    public static StatReporter obtain() {
        return new StatReporter();
    }

    public StatReporter event(String code) {
        statEvent.setEventCodeStr(code);
        return this;
    }

    public StatReporter desc(String desc) {
        statEvent.putParams("desc", desc);
        return this;
    }

    public StatReporter success() {
        statEvent.putParams("result", "success");
        return this;
    }

    public StatReporter failure(int code, String msg) {
        statEvent.putParams("result", "failure");
        statEvent.putParams("err_code", String.valueOf(code));
        statEvent.putParams("err_msg", msg);
        return this;
    }

    public void report() {
        statEvent.commit();
    }

    /**
     * Event codes for event(); pass the code field, not the enum constant.
     */
    public enum EventType {
        INIT("init"),
        INIT_RESULT("init_result"),
        START("start"),
        START_RESULT("start_result");

        public final String code;

        EventType(String code) {
            this.code = code;
        }
    }
}
