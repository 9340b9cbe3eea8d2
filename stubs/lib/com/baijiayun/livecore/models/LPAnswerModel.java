package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the live SDK's answerer (vendor SDK not served by a registry): the teacher's
 * question (its options, one or several to choose), a student's answer (the options chosen), and
 * the count of answers per option the room keeps.
 */
public class LPAnswerModel {
    public String id;
    public List<String> options = new ArrayList<>();
    public boolean multiple;
    /** Seconds to answer; 0 for no limit. */
    public long duration;
    public long startTime;
    /** A student's answer: the options they chose, and who they are. */
    public List<String> selected = new ArrayList<>();
    public String userNumber;
    /** Option to the number of students who chose it, and how many answered. */
    public Map<String, Integer> statistics = new LinkedHashMap<>();
    public int answerCount;
}
