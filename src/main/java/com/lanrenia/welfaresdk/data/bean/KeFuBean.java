/*
 * The top-level list holds ChildrenBean entries directly, while KeFuListBean groups its children
 * under a title.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * 客服常见问题
 */
public class KeFuBean {
    public List<ChildrenBean> list;

    public static class KeFuListBean {
        public String title;
        public List<ChildrenBean> children;
    }

    public static class ChildrenBean {
        public String title;
        public String content;
    }
}
