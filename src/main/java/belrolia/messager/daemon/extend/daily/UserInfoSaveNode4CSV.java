package belrolia.messager.daemon.extend.daily;

import belrolia.messager.common.db.save.node.UserInfoSaveNode;

/**
 * Adds the CSV sort_field to UserInfoSaveNode; the parent node has no sortField.
 */
class UserInfoSaveNode4CSV extends UserInfoSaveNode {

	/** 추가내역 */
	int sortField = 0;
	
	public UserInfoSaveNode4CSV(
			String orgGroupCode,			//단위그룹코드
			String userID,				//사용자아이디
			String password,				//비밀번호
			String userName,				//사용자명
			String userGblName,				//글로벌명
			String userEtcName,				//별명
			String userJumin,				//주민번호	
			String userCertNum, 			//인증번호
			String userPayclName,			//직급
			String userPayraName,			//직책
			String userClassName,			//직종
			String userGroupCode, 			//부서그룹코드
			String userGroupName,			//부서그룹명
			String userAddGroupCode1,		//추가그룹코드
			String userAddGroupName1,		//추가그룹명
			String userAddGroupCode2,		//추가그룹코드
			String userAddGroupName2,		//추가그룹명
			String userAddGroupCode3,		//추가그룹코드
			String userAddGroupName3,		//추가그룹명
			String userZipNo,				//우편번호
			String userAddress,				//사용자주소
			String userBirthGubun, 			//음/양력구분
			String userBirthday,			//생일
			String userTelHome,				//집전화
			String userTelOffice,			//사무실전화
			String userTelCompany,			//내선번호
			String userTelMobile,			//휴대폰번호
			String userTelFax,				//FAX번호
			String userTelRoming,			//로밍번호
			String userTelIpphone,			//아이피폰번호
		
			String userTelIpphoneTrk,		//IP전화Trunk번호
			String userTelIpphoneKind, 		//IP전화단말종류
			String userIpphoneHostname,		//IP전화단말별칭
			String userIpphoneDbgroup,		//IP전화단말그룹
			
			String userEmail,				//이메일
			String userHomepage,			//홈페이지
			String userPicturePos,			//사용자사진
			String userBigo,				//비고
			String userDefaultRule,			//기본규칙
			String userGubun,				//사용자코드구분
			String userViewOrgGroups,		//사용자 조직도 조회
			String userCaption1,			//추가항목명1
			String userField1,				//추가항목1
			String userCaption2,			//추가항목명2
			String userField2,				//추가항목2
			String userCaption3,			//추가항목명3
			String userField3,				//추가항목3
			String userCaption4,			//추가항목명4
			String userField4,				//추가항목4
			String userCaption5,			//추가항목명5
			String userField5,				//추가항목5
			String userEmpNo,				//사번
		
			String userPortSipID,			//PortSIP 아이디
			int sortField
	) {
		// The 53 strings must keep the parent constructor's order exactly, because every argument
		// is a String and a swap still compiles. Only sortField is kept by this subclass.
		super(
				 orgGroupCode, userID,			password,			userName,		userGblName,		userEtcName,		userJumin,			userCertNum, userPayclName,			userPayraName,
				 userClassName,	userGroupCode, userGroupName,		userAddGroupCode1,	userAddGroupName1,	userAddGroupCode2,	userAddGroupName2,	userAddGroupCode3,	userAddGroupName3,	userZipNo,
				 userAddress,	userBirthGubun,	userBirthday,		userTelHome,		userTelOffice,		userTelCompany,		userTelMobile,		userTelFax,			userTelRoming,		userTelIpphone,
				 userTelIpphoneTrk,		userTelIpphoneKind, 		userIpphoneHostname,		userIpphoneDbgroup,
				 userEmail,		userHomepage,	userPicturePos,		userBigo,			userDefaultRule,	userGubun,			userViewOrgGroups,	userCaption1,		userField1,			userCaption2,
				 userField2,	userCaption3,	userField3,			userCaption4,		userField4,			userCaption5,		userField5,			userEmpNo,		userPortSipID 
		);
		
		/** CSV 사용자 정렬 필드  */
		this.sortField = sortField;
		
	}
	
	

}
