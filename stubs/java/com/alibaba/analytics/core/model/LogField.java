package com.alibaba.analytics.core.model;

/** Stand-in for the analytics SDK's LogField: the log field names that LogFieldKeys maps. */
public enum LogField {
    EVENTID, PAGE, ARG1, ARG2, ARG3
}
