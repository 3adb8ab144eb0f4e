/*
 * Renders one user's place in a class tree as XML fragments for a messenger client. Each XML
 * method reads the user's details from the user repository through the factory, keyed by this
 * node's inherited userID. It then appends `<node_item>` blocks whose single-quoted attributes are
 * escaped with xmlAttr. The two search variants filter on the looked-up user and then delegate to
 * getAllUserXML. An InterruptedException from the repository is logged, and either one element is
 * dropped or the method falls back to an empty string.
 */
package belrolia.messager.common.repository.classInfo;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;

public class UserClassInfo extends ClassInfo
{

	/**
	 * Hands all 22 values unchanged to ClassInfo; userID, userName, classGroupCode, classField1
	 * and the other fields read by the methods below are inherited from there rather than declared
	 * in this class.
	 */
	public UserClassInfo(int classID, String classKind, int classUpperClassID, String classOrgGroupCode, String classGroupCode, String classGroupName, String classUpperGroupCode,
			String classUserID, String classUserName, int classOrderNo, int classLevel, String classRuleCode, String classField1, String classField2, String classField3, String classField4, String classField5,
			String classGubun, String userWriteTime, String userID, String userName, String orgGroupName)
	{
		super(classID, classKind, classUpperClassID, classOrgGroupCode, classGroupCode, classGroupName, classUpperGroupCode, classUserID, classUserName, classOrderNo, classLevel, classRuleCode,
				classField1, classField2, classField3, classField4, classField5, classGubun, userWriteTime, userID, userName, orgGroupName);
	}

	/**
	 * Escapes the five XML special characters so a value can sit inside the single-quoted
	 * attributes built below. Escaping the apostrophe is what keeps a value from ending the
	 * attribute early. Example: "a'b&c" becomes "a&apos;b&amp;c". Characters are mapped one at a
	 * time, so an existing "&amp;" is escaped again to "&amp;amp;". Null input returns null.
	 */
	static String xmlAttr(String value)
	{
		if (value == null)
			return null;
		// Capacity starts at the input length, which is exact when nothing needs escaping; each
		// five- or six-character entity makes the builder grow past that.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A user node contributes no child XML for any classID, so a tree walk stops here.
	 */
	@Override
	String getChildsXML(int classID)
	{
		return "";
	}

	/**
	 * The classID argument is not read; group_seq comes from this node's own classID field. The
	 * result is "" when the repository has no user for userID or getUserInfo is interrupted.
	 */
	@Override
	String getXML(int classID)
	{
		// The repository is fetched through the factory on every call, so each rendering reflects
		// the user's current state rather than a value cached on this node.
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		try
		{
			AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
			if (userInfo == null)
				return "";
			StringBuffer xmlBuffer = new StringBuffer();
			xmlBuffer.append("<node_item>");
			xmlBuffer.append("<node_start value='no' />");
			xmlBuffer.append("<gubun value='P' />");
			// Numeric ids are concatenated directly without xmlAttr, since an int cannot contain
			// quote or markup characters.
			xmlBuffer.append("<group_seq value='" + this.classID + "' />");
			// The optional elements follow one pattern: an element appears only when its value is
			// non-null and not blank after trim, so "   " is treated like null and the tag is left
			// out.
			if(classGroupCode != null && !classGroupCode.trim().isEmpty())
			{
				xmlBuffer.append("<user_group_code value='" + xmlAttr(classGroupCode) + "' />");
			}
			xmlBuffer.append("<group_parent_id value='" + classUpperClassID + "' />");
			if (userID != null && !userID.trim().isEmpty())
			{
				xmlBuffer.append("<user_id value='" + xmlAttr(userID) + "' />");
			}
			if (userName != null && !userName.trim().isEmpty())
			{
				xmlBuffer.append("<user_name value='" + xmlAttr(userName) + "' />");
			}
			// Each getter that declares InterruptedException has its own try, so an interruption
			// while reading one value logs it and skips just that element while the rest of the
			// node is still built.
			try
			{
				// Positive states are written as-is; zero or any negative value is written as '0',
				// so a state of -1 renders as `<user_state value='0' />`.
				if (userInfo.getUserState() > 0)
				{
					xmlBuffer.append("<user_state value='" + userInfo.getUserState() + "' />");
				}
				else
				{
					xmlBuffer.append("<user_state value='0' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

			try
			{
				// Unlike most optional fields, extstate always produces an element, with '0'
				// standing in when the value is null or blank.
				if (userInfo.getUserExtState() != null && !userInfo.getUserExtState().trim().isEmpty())
				{
					xmlBuffer.append("<user_extstate value='" + xmlAttr(userInfo.getUserExtState()) + "' />");
				}
				else
				{
					xmlBuffer.append("<user_extstate value='0' />");
				}

			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
			if (userInfo.getUserPhoneState() != null && !userInfo.getUserPhoneState().trim().isEmpty())
			{
				xmlBuffer.append("<user_phone_state value='" + xmlAttr(userInfo.getUserPhoneState()) + "' />");
			}
			else
			{
				// When the user has no phone state, the inherited defaultIpphoneState is written
				// without passing through xmlAttr.
				xmlBuffer.append("<user_phone_state value='" + defaultIpphoneState + "' />");
			}

			// etc_state follows the same always-present rule as extstate: a blank value becomes
			// '0'.
			if (userInfo.getUserEtcState() != null && !userInfo.getUserEtcState().trim().isEmpty())
			{
				xmlBuffer.append("<user_etc_state value='" + xmlAttr(userInfo.getUserEtcState()) + "' />");
			}
			else
			{
				xmlBuffer.append("<user_etc_state value='0' />");
			}
			// From here on, user-level optional fields are written only when non-blank, with no
			// default element.
			if (userInfo.getUserEmail() != null && !userInfo.getUserEmail().trim().isEmpty())
			{
				xmlBuffer.append("<user_email value='" + xmlAttr(userInfo.getUserEmail()) + "' />");
			}
			if (userInfo.getUserBirthDay() != null && !userInfo.getUserBirthDay().trim().isEmpty())
			{
				xmlBuffer.append("<user_birthday value='" + xmlAttr(userInfo.getUserBirthDay()) + "' />");
			}
			if (userInfo.getUserBirthGubun() != null && !userInfo.getUserBirthGubun().trim().isEmpty())
			{
				xmlBuffer.append("<user_birth_gubun value='" + xmlAttr(userInfo.getUserBirthGubun()) + "' />");
			}
			if (userInfo.getUserGubun() != null && !userInfo.getUserGubun().trim().isEmpty())
			{
				xmlBuffer.append("<user_gubun value='" + xmlAttr(userInfo.getUserGubun()) + "' />");
			}
			if (userInfo.getUserSmsCnt() != null && !userInfo.getUserSmsCnt().trim().isEmpty())
			{
				xmlBuffer.append("<user_sms_cnt value='" + xmlAttr(userInfo.getUserSmsCnt()) + "' />");
			}
			if (userInfo.getUserAliasname() != null && !userInfo.getUserAliasname().trim().isEmpty())
			{
				xmlBuffer.append("<user_aliasname value='" + xmlAttr(userInfo.getUserAliasname()) + "' />");
			}

			try
			{
				// The connection address elements are omitted when blank, and each has its own
				// try, so an interrupted read only loses that address.
				if (userInfo.getConnectIP() != null && !userInfo.getConnectIP().trim().isEmpty())
				{
					xmlBuffer.append("<connect_ip value='" + xmlAttr(userInfo.getConnectIP()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

			try
			{
				if (userInfo.getConnectPeerIP() != null && !userInfo.getConnectPeerIP().trim().isEmpty())
				{
					xmlBuffer.append("<connect_peerip value='" + xmlAttr(userInfo.getConnectPeerIP()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
			try
			{
				// The five user_field elements are read from the user record, not from the
				// classField1-5 values held on this node.
				if (userInfo.getUserField1() != null && !userInfo.getUserField1().trim().isEmpty())
				{
					xmlBuffer.append("<user_field1 value='" + xmlAttr(userInfo.getUserField1()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
			try
			{
				if (userInfo.getUserField2() != null && !userInfo.getUserField2().trim().isEmpty())
				{
					xmlBuffer.append("<user_field2 value='" + xmlAttr(userInfo.getUserField2()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
			try
			{
				if (userInfo.getUserField3() != null && !userInfo.getUserField3().trim().isEmpty())
				{
					xmlBuffer.append("<user_field3 value='" + xmlAttr(userInfo.getUserField3()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

			try
			{
				if (userInfo.getUserField4() != null && !userInfo.getUserField4().trim().isEmpty())
				{
					xmlBuffer.append("<user_field4 value='" + xmlAttr(userInfo.getUserField4()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

			try
			{
				if (userInfo.getUserField5() != null && !userInfo.getUserField5().trim().isEmpty())
				{
					xmlBuffer.append("<user_field5 value='" + xmlAttr(userInfo.getUserField5()) + "' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
			try
			{
				// connect_type is always emitted; null or a value that trims to "0" gives an empty
				// attribute. For example, " 0 " yields value='', while "2" yields value='2'.
				if (userInfo.getConnectTypes() != null && !userInfo.getConnectTypes().trim().equals("0"))
				{
					xmlBuffer.append("<connect_type value='" + xmlAttr(userInfo.getConnectTypes()) + "' />");
				}
				else
				{
					xmlBuffer.append("<connect_type value='' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

			// class-level values take precedence over the user's own values
			if (classField1 != null && !classField1.trim().isEmpty())
			{
				xmlBuffer.append("<user_paycl_name value='" + xmlAttr(classField1) + "' />");
			}
			else if (userInfo.getUserPayclName() != null && !userInfo.getUserPayclName().trim().isEmpty())
			{
				xmlBuffer.append("<user_paycl_name value='" + xmlAttr(userInfo.getUserPayclName()) + "' />");
			}
			
			// The same class-over-user rule applies to payra name, with classField2 as the
			// class-level source.
			if (classField2 != null && !classField2.trim().isEmpty())
			{
				xmlBuffer.append("<user_payra_name value='" + xmlAttr(classField2) + "' />");
			}
			else if (userInfo.getUserPayraName() != null && !userInfo.getUserPayraName().trim().isEmpty())
			{
				xmlBuffer.append("<user_payra_name value='" + xmlAttr(userInfo.getUserPayraName()) + "' />");
			}
			
			// Group name uses classGroupName first and the repository group name second; if both
			// are blank, the element is left out.
			if (classGroupName != null && !classGroupName.trim().isEmpty())
			{
				xmlBuffer.append("<user_group_name value='" + xmlAttr(classGroupName) + "' />");
			}
			else if (userInfo.getGroupName() != null && !userInfo.getGroupName().trim().isEmpty())
			{
				xmlBuffer.append("<user_group_name value='" + xmlAttr(userInfo.getGroupName()) + "' />");
			}

			if (userInfo.getUserBirthDay() != null && !userInfo.getUserBirthDay().trim().isEmpty())
			{
				xmlBuffer.append("<user_birthday value='" + xmlAttr(userInfo.getUserBirthDay()) + "' />");
			}
			
			// The telephone, picture, homepage, remark and caption elements that follow are all
			// optional and come only from the user record.
			if (userInfo.getUserTelMobile() != null && !userInfo.getUserTelMobile().trim().isEmpty())
			{
				xmlBuffer.append("<user_tel_mobile value='" + xmlAttr(userInfo.getUserTelMobile()) + "' />");
			}

			if (userInfo.getUserTelCompany() != null && !userInfo.getUserTelCompany().trim().isEmpty())
			{
				xmlBuffer.append("<user_tel_company value='" + xmlAttr(userInfo.getUserTelCompany()) + "' />");
			}

			if (userInfo.getUserTelOffice() != null && !userInfo.getUserTelOffice().trim().isEmpty())
			{
				xmlBuffer.append("<user_tel_office value='" + xmlAttr(userInfo.getUserTelOffice()) + "' />");
			}

			if (userInfo.getUserTelIpphone() != null && !userInfo.getUserTelIpphone().trim().isEmpty())
			{
				xmlBuffer.append("<user_tel_ipphone value='" + xmlAttr(userInfo.getUserTelIpphone()) + "' />");
			}

			if (userInfo.getUserTelIpphoneTrk() != null && !userInfo.getUserTelIpphoneTrk().trim().isEmpty())
			{
				xmlBuffer.append("<user_tel_ipphone_trk value='" + xmlAttr(userInfo.getUserTelIpphoneTrk()) + "' />");
			}

			if (userInfo.getUserIpphoneHostname() != null && !userInfo.getUserIpphoneHostname().trim().isEmpty())
			{
				xmlBuffer.append("<user_ipphone_hostname value='" + xmlAttr(userInfo.getUserIpphoneHostname()) + "' />");
			}

			if (userInfo.getUserPicturePos() != null && !userInfo.getUserPicturePos().trim().isEmpty())
			{
				xmlBuffer.append("<user_picture_pos value='" + xmlAttr(userInfo.getUserPicturePos()) + "' />");
			}

			if (userInfo.getUserGubun() != null && !userInfo.getUserGubun().trim().isEmpty())
			{
				xmlBuffer.append("<user_gubun value='" + xmlAttr(userInfo.getUserGubun()) + "' />");
			}

			if (userInfo.getUserHomepage() != null && !userInfo.getUserHomepage().trim().isEmpty())
			{
				xmlBuffer.append("<user_homepage value='" + xmlAttr(userInfo.getUserHomepage()) + "' />");
			}

			if (userInfo.getUserSmsCnt() != null && !userInfo.getUserSmsCnt().trim().isEmpty())
			{
				xmlBuffer.append("<user_sms_cnt value='" + xmlAttr(userInfo.getUserSmsCnt()) + "' />");
			}

			if (userInfo.getUserBigo() != null && !userInfo.getUserBigo().trim().isEmpty())
			{
				xmlBuffer.append("<user_bigo value='" + xmlAttr(userInfo.getUserBigo()) + "' />");
			}

			if (userInfo.getCaption1() != null && !userInfo.getCaption1().trim().isEmpty())
			{
				xmlBuffer.append("<user_caption1 value='" + xmlAttr(userInfo.getCaption1()) + "' />");
			}

			if (userInfo.getCaption2() != null && !userInfo.getCaption2().trim().isEmpty())
			{
				xmlBuffer.append("<user_caption2 value='" + xmlAttr(userInfo.getCaption2()) + "' />");
			}

			if (userInfo.getCaption3() != null && !userInfo.getCaption3().trim().isEmpty())
			{
				xmlBuffer.append("<user_caption3 value='" + xmlAttr(userInfo.getCaption3()) + "' />");
			}

			if (userInfo.getCaption4() != null && !userInfo.getCaption4().trim().isEmpty())
			{
				xmlBuffer.append("<user_caption4 value='" + xmlAttr(userInfo.getCaption4()) + "' />");
			}

			if (userInfo.getCaption5() != null && !userInfo.getCaption5().trim().isEmpty())
			{
				xmlBuffer.append("<user_caption5 value='" + xmlAttr(userInfo.getCaption5()) + "' />");
			}

			if (userInfo.getUserEmpno() != null && !userInfo.getUserEmpno().trim().isEmpty())
			{
				xmlBuffer.append("<user_empno value='" + xmlAttr(userInfo.getUserEmpno()) + "' />");
			}

			// org_code comes from this node's own org group code, not from the user record, and is
			// omitted when blank.
			if (classOrgGroupCode != null && !classOrgGroupCode.trim().isEmpty())
			{
				xmlBuffer.append("<org_code value='" + xmlAttr(classOrgGroupCode) + "' />");
			}

			// Every fragment closes with node_end and the closing tag, matching the node_start
			// written first, so fragments can be concatenated into a larger document.
			xmlBuffer.append("<node_end value='no' />");
			xmlBuffer.append("</node_item>");

			// The buffer is returned only when building ran to the end; an interruption in
			// getUserInfo skips to the outer catch and the method returns "".
			return xmlBuffer.toString();

		}
		catch (InterruptedException e1)
		{
			logger.error(e1);
		}

		return "";

	}

	/**
	 * Wraps whatever userInfo.getXML() produces between the node markers. It adds no group_seq,
	 * parent id or class-level precedence, unlike getXML. An unknown user yields an empty buffer,
	 * so "" is returned; classID is not read.
	 */
	@Override
	String getAllUserXML(int classID)
	{
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		try
		{
			StringBuffer xmlBuffer = new StringBuffer();
			AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
			if (userInfo != null)
			{
				xmlBuffer.append("<node_item>");
				xmlBuffer.append("<node_start value='no' />");

				xmlBuffer.append(userInfo.getXML());

				xmlBuffer.append("<node_end value='no' />");
				xmlBuffer.append("</node_item>");
			}
			return xmlBuffer.toString();

		}
		catch (InterruptedException e1)
		{
			logger.error(e1);
		}

		return "";
	}

	/**
	 * Returns the full user fragment only when the looked-up user matches searchWord via
	 * hasSearchWord; otherwise it returns "". On a match, getAllUserXML performs its own second
	 * repository lookup for the same userID.
	 */
	@Override
	String getAllUserXMLSearch(int classID, String searchWord)
	{
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		try
		{
			AbstractUserInfo userInfo = userRepository.getUserInfo(userID);

			// A null user is checked first, so hasSearchWord is never called on a missing record.
			if (userInfo == null || !userInfo.hasSearchWord(searchWord))
			{
				return "";
			}

			return getAllUserXML(classID);
		}
		catch (InterruptedException e)
		{
			logger.error(e);
		}

		return "";
	}

	/**
	 * Identical in flow to getAllUserXMLSearch, except that matching goes through
	 * hasSearchWordbyIgnoreCase.
	 */
	@Override
	String getAllUserXMLSearchbyIgnoreCase(int classID, String searchWord)
	{
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		try
		{
			AbstractUserInfo userInfo = userRepository.getUserInfo(userID);

			if (userInfo == null || !userInfo.hasSearchWordbyIgnoreCase(searchWord))
			{
				return "";
			}

			return getAllUserXML(classID);
		}
		catch (InterruptedException e)
		{
			logger.error(e);
		}

		return "";
	}

	/**
	 * The result holds this node only when both tests pass: the user id matches and this node's
	 * parent class id equals classID. For a node with userID "kim" and parent 7, the call ("kim",
	 * 7) returns it, while ("kim", 8) returns an empty result.
	 */
	@Override
	ClassNodeResult getClassUserNode(int classID, String userID)
	{
		ClassNodeResult result = new ClassNodeResult();
		// The field is the receiver, so it must be non-null; a null argument simply fails to
		// match, because String.equals(null) is false.
		if (this.userID.equals(userID))
		{
			if (classUpperClassID == classID)
				result.classInfoVector.addElement(this);
		}
		return result;
	}

	/**
	 * Builds a group-style node in which group_code and group_name are always present, with empty
	 * values when no data is found. The classID and userName arguments are not read; user_name is
	 * taken from this node's userName field.
	 */
	@Override
	String getClassXML(int classID, String userName)
	{
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<node_item>");
		xmlBuffer.append("<node_start value='no' />");
		xmlBuffer.append("<group_seq value='" + this.classID + "' />");
		if (classOrgGroupCode != null && !classOrgGroupCode.trim().isEmpty())
		{
			xmlBuffer.append("<org_code value='" + xmlAttr(classOrgGroupCode) + "' />");
		}
		if (classGroupCode != null && !classGroupCode.trim().isEmpty())
		{
			xmlBuffer.append("<group_code value='" + xmlAttr(classGroupCode) + "' />");
		}
		else
		{
			xmlBuffer.append("<group_code value='' />");
		}

		// The repository is consulted only when the class-level group name is blank, so a named
		// group needs no lookup.
		if (classGroupName != null && !classGroupName.trim().isEmpty())
		{
			xmlBuffer.append("<group_name value='" + xmlAttr(classGroupName) + "' />");
		}
		else
		{
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			// If the lookup is interrupted, neither group_name branch runs, so this node has no
			// group_name element at all.
			try
			{
				AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
				if (userInfo != null && userInfo.getGroupName() != null && !userInfo.getGroupName().trim().isEmpty())
				{
					xmlBuffer.append("<group_name value='" + xmlAttr(userInfo.getGroupName()) + "' />");
				}
				else
				{
					xmlBuffer.append("<group_name value='' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

		}
		xmlBuffer.append("<group_parent_id value='" + classUpperClassID + "' />");
		// user_id and user_name are written unconditionally, unlike getXML, which drops them when
		// blank.
		xmlBuffer.append("<user_id value='" + xmlAttr(userID) + "' />");
		xmlBuffer.append("<user_name value='" + xmlAttr(this.userName) + "' />");
		xmlBuffer.append("<node_end value='no' />");
		xmlBuffer.append("</node_item>");
		return xmlBuffer.toString();
	}

	@Override
	String getClassXMLbyIgnoreCase(int classID, String searchWord)
	{
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<node_item>");
		xmlBuffer.append("<node_start value='no' />");
		xmlBuffer.append("<group_seq value='" + this.classID + "' />");
		if (classOrgGroupCode != null && !classOrgGroupCode.trim().isEmpty())
		{
			xmlBuffer.append("<org_code value='" + xmlAttr(classOrgGroupCode) + "' />");
		}
		if (classGroupCode != null && !classGroupCode.trim().isEmpty())
		{
			xmlBuffer.append("<group_code value='" + xmlAttr(classGroupCode) + "' />");
		}
		else
		{
			xmlBuffer.append("<group_code value='' />");
		}

		if (classGroupName != null && !classGroupName.trim().isEmpty())
		{
			xmlBuffer.append("<group_name value='" + xmlAttr(classGroupName) + "' />");
		}
		else
		{
			// Same fallback as in getClassXML: the user's repository group name is used only when
			// classGroupName is blank, and an interruption leaves group_name out.
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try
			{
				AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
				if (userInfo != null && userInfo.getGroupName() != null && !userInfo.getGroupName().trim().isEmpty())
				{
					xmlBuffer.append("<group_name value='" + xmlAttr(userInfo.getGroupName()) + "' />");
				}
				else
				{
					xmlBuffer.append("<group_name value='' />");
				}
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}

		}
		xmlBuffer.append("<group_parent_id value='" + classUpperClassID + "' />");
		xmlBuffer.append("<user_id value='" + xmlAttr(userID) + "' />");
		xmlBuffer.append("<user_name value='" + xmlAttr(userName) + "' />");
		xmlBuffer.append("<node_end value='no' />");
		xmlBuffer.append("</node_item>");
		return xmlBuffer.toString();
	}

}
