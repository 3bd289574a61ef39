/*
 * Extends PrincipalModel with company, session, user agent and remote address strings, plus an
 * array of privacy policies keyed by type. setPrivacyPolicies rebuilds each non-null entry in
 * place as a new PrivacyPolicyDto that holds only type and grantTo, then keeps the passed array
 * itself. getPrivacyPolicy returns the first entry whose type equals the scope. setPrivacyPolicy
 * replaces only the first entry of matching type and never grows the array.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.PrivacyPolicyDto;

public class UserModel extends PrincipalModel {

	private static final long	serialVersionUID	= -8838617913074075996L;

	private String				companyId;

	private String				sessionId;

	private PrivacyPolicyDto	privacyPolicies[];

	private String				userAgent;

	private String				remoteAddr;

	public String getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public PrivacyPolicyDto[] getPrivacyPolicies()
	{
		return privacyPolicies;
	}

	/**
	 * Returns null when the scope is null, the array is unset, or no non-null entry has that type.
	 */
	public PrivacyPolicyDto getPrivacyPolicy(String scope)
	{
		if (privacyPolicies != null) {
			for (PrivacyPolicyDto privacyPolicy : privacyPolicies) {
				if (scope != null && privacyPolicy != null && scope.equals(privacyPolicy.getType())) {
					return privacyPolicy;
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing if the policy or its type is null, the array is unset, or no entry shares its
	 * type.
	 */
	public void setPrivacyPolicy(PrivacyPolicyDto privacyPolicy)
	{
		if (privacyPolicy != null && privacyPolicies != null) {
			// XXX there is no new item should be added, only existing item
			// privacy policy can be updated.
			int j = privacyPolicies.length;
			for (int i = 0; i < j; i++) {
				PrivacyPolicyDto dto = privacyPolicies[i];
				if (privacyPolicy.getType() != null && dto != null && privacyPolicy.getType().equals(dto.getType())) {
					privacyPolicies[i] = privacyPolicy;
					return;
				}
			}
		}
	}

	public void setPrivacyPolicies(PrivacyPolicyDto privacyPolicies[])
	{
		if (privacyPolicies != null) {
			int j = privacyPolicies.length;
			for (int i = 0; i < j; i++) {
				PrivacyPolicyDto source = privacyPolicies[i];
				if (source != null) {
					// Copies only type and grantTo, so principalId, receiveBy and base fields such
					// as id are dropped. Because the caller's array is written in place, the
					// caller also sees these copies.
					PrivacyPolicyDto target = new PrivacyPolicyDto();
					target.setType(source.getType());
					target.setGrantTo(source.getGrantTo());
					privacyPolicies[i] = target;
				}
			}
		}
		// Keeps the same array reference that was passed in, which may be null.
		this.privacyPolicies = privacyPolicies;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	public String getRemoteAddr()
	{
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr)
	{
		this.remoteAddr = remoteAddr;
	}

}
