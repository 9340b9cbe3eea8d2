package ly.rrnjnx.com.module_basic.bean;

/** A class's details (Class/classDetail); no screen reads its fields yet. */
public class ClassDetail {
}
