/*
 * Holds one completion statistics reply: an overall SumBean plus one AllTopicStatisticsResultsBean
 * per topic, and each topic bean carries per-form StatisticsResultsUnderATopicBean rows. The topic
 * and form beans implement the adapter library's MultiItemEntity. The topic bean also extends its
 * AbstractExpandableItem, typed on the form bean, so a two-level expandable list can show topics
 * as parent rows and forms as child rows. Item type 0 marks a topic row and 1 a form row. Every
 * count and rate is kept as a String exactly as set, and plan ids come as lists of strings.
 */
package com.fenrivan.followup.entity.statistics;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CompletionRateResult {

    /**
     * Totals over all topics; it is independent of the per-topic list, and nothing here checks
     * that the two agree.
     */
    private SumBean sum;

    private List<AllTopicStatisticsResultsBean> allTopicStatisticsResults;

    public SumBean getSum() {
        return sum;
    }

    public void setSum(SumBean sum) {
        this.sum = sum;
    }

    public List<AllTopicStatisticsResultsBean> getAllTopicStatisticsResults() {
        return allTopicStatisticsResults;
    }

    public void setAllTopicStatisticsResults(List<AllTopicStatisticsResultsBean> allTopicStatisticsResults) {
        this.allTopicStatisticsResults = allTopicStatisticsResults;
    }

    /**
     * Overall plan counts, the completion rate, and the ids of finished and unfinished plans.
     * Nothing in this class computes the rate from the counts or checks it against them; each
     * value arrives only through its setter or deserialization.
     */
    public static class SumBean {
        private String allPlansNum;
        private String finishedPlansNum;
        private String completionRate;
        private String unFinishedPlansNum;
        private List<String> finishedPlanIds;
        private List<String> unFinishedPlanIds;

        public String getAllPlansNum() {
            return allPlansNum;
        }

        public void setAllPlansNum(String allPlansNum) {
            this.allPlansNum = allPlansNum;
        }

        public String getFinishedPlansNum() {
            return finishedPlansNum;
        }

        public void setFinishedPlansNum(String finishedPlansNum) {
            this.finishedPlansNum = finishedPlansNum;
        }

        public String getCompletionRate() {
            return completionRate;
        }

        public void setCompletionRate(String completionRate) {
            this.completionRate = completionRate;
        }

        public String getUnFinishedPlansNum() {
            return unFinishedPlansNum;
        }

        public void setUnFinishedPlansNum(String unFinishedPlansNum) {
            this.unFinishedPlansNum = unFinishedPlansNum;
        }

        public List<String> getFinishedPlanIds() {
            return finishedPlanIds;
        }

        public void setFinishedPlanIds(List<String> finishedPlanIds) {
            this.finishedPlanIds = finishedPlanIds;
        }

        public List<String> getUnFinishedPlanIds() {
            return unFinishedPlanIds;
        }

        public void setUnFinishedPlanIds(List<String> unFinishedPlanIds) {
            this.unFinishedPlanIds = unFinishedPlanIds;

        }
    }

    /**
     * Parent row of the expandable list. The statisticsResultsUnderATopic field has its own getter
     * and setter and is a separate list from the sub items held by AbstractExpandableItem, so
     * filling one does not fill the other.
     */
    public static class AllTopicStatisticsResultsBean extends AbstractExpandableItem<AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean> implements MultiItemEntity {
        private String topicId;
        private String topicName;

        private List<StatisticsResultsUnderATopicBean> statisticsResultsUnderATopic;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public List<StatisticsResultsUnderATopicBean> getStatisticsResultsUnderATopic() {
            return statisticsResultsUnderATopic;
        }

        public void setStatisticsResultsUnderATopic(List<StatisticsResultsUnderATopicBean> statisticsResultsUnderATopic) {
            this.statisticsResultsUnderATopic = statisticsResultsUnderATopic;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * Child row with the same counts as SumBean, scoped to one form and identified by formId
         * and formTitle. It implements only MultiItemEntity and not an expandable item, so it has
         * no children of its own.
         */
        public static class StatisticsResultsUnderATopicBean implements MultiItemEntity {
            private String allPlansNum;
            private String finishedPlansNum;
            private String completionRate;
            private String unFinishedPlansNum;
            private String formId;
            private String formTitle;
            private List<String> finishedPlanIds;
            private List<String> unFinishedPlanIds;

            public boolean isLast() {
                return isLast;
            }

            public void setLast(boolean last) {
                isLast = last;
            }

            /**
             * Display flag with no counterpart in SumBean. It defaults to false and changes only
             * through setLast.
             */
            private boolean isLast;

            public String getFormId() {
                return formId;
            }

            public void setFormId(String formId) {
                this.formId = formId;
            }

            public String getAllPlansNum() {
                return allPlansNum;
            }

            public void setAllPlansNum(String allPlansNum) {
                this.allPlansNum = allPlansNum;
            }

            public String getFinishedPlansNum() {
                return finishedPlansNum;
            }

            public void setFinishedPlansNum(String finishedPlansNum) {
                this.finishedPlansNum = finishedPlansNum;
            }

            public String getCompletionRate() {
                return completionRate;
            }

            public void setCompletionRate(String completionRate) {
                this.completionRate = completionRate;
            }

            public String getUnFinishedPlansNum() {
                return unFinishedPlansNum;
            }

            public void setUnFinishedPlansNum(String unFinishedPlansNum) {
                this.unFinishedPlansNum = unFinishedPlansNum;
            }

            public String getFormTitle() {
                return formTitle;
            }

            public void setFormTitle(String formTitle) {
                this.formTitle = formTitle;
            }

            public List<String> getUnFinishedPlanIds() {
                return unFinishedPlanIds;
            }

            public void setUnFinishedPlanIds(List<String> unFinishedPlanIds) {
                this.unFinishedPlanIds = unFinishedPlanIds;
            }

            public List<String> getFinishedPlanIds() {
                return finishedPlanIds;
            }

            public void setFinishedPlanIds(List<String> finishedPlanIds) {
                this.finishedPlanIds = finishedPlanIds;
            }
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
