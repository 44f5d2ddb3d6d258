/*
 * Holds one item's descriptive, pricing and sorting fields plus an optional parameter list, as a
 * BaseEvent subclass filled by setters or by fastjson bean mapping. Equality and hashing are keyed
 * on itemId alone, so two beans with the same id count as the same element in sets, maps or list
 * lookups even when their prices or names differ. The three-argument constructor ties the
 * parameter list to the needSupplement flag, but the setters do not keep that link.
 */
package com.cynolix.ylzswl.bean.project;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.cynolix.ylzswl.base.BaseEvent;

import java.util.List;

public class ProjectItemBean extends BaseEvent {
    private String itemId;
    private String itemName;
    private String itemDescribe;
    private double itemPrice;
    private String itemType;
    private String realMean;
    private String reportTime;
    private String sampleRequire;
    private String checkWay;
    private double discountPrice;
    private int hotSort;
    private int isCollect;
    private ProjectTypeBean testType;

    //是否需要补充参数： 0否   1、是
    private int needSupplement;
    /**
     * The fastjson JSONField annotation with serialize set to false keeps indexParamList out of
     * serialized output, so the JSON form of this bean omits the parameter list even when it is
     * set.
     */
    @JSONField(serialize = false)
    private List<ProjectInfoBean> indexParamList;

    public ProjectItemBean() {
    }

    public ProjectItemBean(String itemId, String itemName, List<ProjectInfoBean> infoList) {
        this.itemId = itemId;
        this.itemName = itemName;
        indexParamList = infoList;
        // A null list gives needSupplement 0, and any non-null list, even an empty one, gives 1;
        // for example new ProjectItemBean("a", "b", new ArrayList<>()) ends with needSupplement 1.
        needSupplement = (infoList == null ? 0 : 1);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescribe() {
        return itemDescribe;
    }

    public void setItemDescribe(String itemDescribe) {
        this.itemDescribe = itemDescribe;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getRealMean() {
        return realMean;
    }

    public void setRealMean(String realMean) {
        this.realMean = realMean;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getSampleRequire() {
        return sampleRequire;
    }

    public void setSampleRequire(String sampleRequire) {
        this.sampleRequire = sampleRequire;
    }

    public String getCheckWay() {
        return checkWay;
    }

    public void setCheckWay(String checkWay) {
        this.checkWay = checkWay;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getHotSort() {
        return hotSort;
    }

    public void setHotSort(int hotSort) {
        this.hotSort = hotSort;
    }

    public ProjectTypeBean getTestType() {
        return testType;
    }

    public void setTestType(ProjectTypeBean testType) {
        this.testType = testType;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getNeedSupplement() {
        return needSupplement;
    }

    /**
     * Setting the flag directly does not touch indexParamList, so after this call the flag and the
     * list can disagree.
     */
    public void setNeedSupplement(int needSupplement) {
        this.needSupplement = needSupplement;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (null == obj) {
            return false;
        }

        // Only itemId decides equality, and because instanceof accepts subclasses, a subclass
        // instance with the same id also counts as equal.
        if (obj instanceof ProjectItemBean) {
            return ((ProjectItemBean) obj).itemId.equals(itemId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null itemId hashes to 0 and any other id uses the String hash, which matches equals
        // because both look only at itemId.
        return itemId == null ? 0 : itemId.hashCode();
    }

    public List<ProjectInfoBean> getIndexParamList() {
        return indexParamList;
    }

    public void setIndexParamList(List<ProjectInfoBean> indexParamList) {
        this.indexParamList = indexParamList;
    }
}
