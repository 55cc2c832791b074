/*
 * Pregnancy-test form of a test-paper record row: it gives the HCG-test title and the
 * PREGNANCY_TEST status type. It loads its result list through BodyStatusUtil as
 * PregnancyTestResult entries, keyed by family member and record time.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.BodyStatusUtil;

public class PregnancyTestPaperRecordItem extends TestPaperRecordItem {


  public PregnancyTestPaperRecordItem(Context context) {
    super(context);
  }

  @Override
  protected int getTitle() {
    return R.string.hcg_test;
  }

  @Override
  public BodyStatus.StatusType getStatusType() {
    return BodyStatus.StatusType.PREGNANCY_TEST;
  }

  @Override
  protected void initData() {
    // initSP runs before the query, which reads the inherited familyMemberId and timeInMills
    // fields.
    initSP();
    testResultList = BodyStatusUtil.getTestResult(PregnancyTestResult.class,
        getStatusType(), familyMemberId, timeInMills);
  }
}
