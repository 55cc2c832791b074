package com.bm.android.thermometer.sys.widgets.listview.countrylistview;

import java.util.List;

/**
 * Countries and regions with their calling codes, grouped under the first letter of the name, as
 * read from res/raw/country_list.json.
 */
public class CountryList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String group;
        private List<ChildrenBean> children;

        public DataBean(String group, List<ChildrenBean> children) {
            this.group = group;
            this.children = children;
        }

        public String getGroup() {
            return group;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String name;
            private int code;

            public String getName() {
                return name;
            }

            /**
             * Calling code, such as 86.
             */
            public int getCode() {
                return code;
            }
        }
    }
}
