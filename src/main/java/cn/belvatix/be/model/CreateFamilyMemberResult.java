package cn.belvatix.be.model;

public class CreateFamilyMemberResult {
    private int familyMemberId;

    public int getFamilyMemberId() {
        return familyMemberId;
    }
}
