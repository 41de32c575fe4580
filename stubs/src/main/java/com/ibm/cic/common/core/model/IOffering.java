/* Stand-in for the installation agent's API: only what the checks call. */
package com.ibm.cic.common.core.model;

public interface IOffering
{
	IIdentity getIdentity();

	String getName();
}
