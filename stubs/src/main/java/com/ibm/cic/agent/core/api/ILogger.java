/* Stand-in for the installation agent's API: only what the checks call. */
package com.ibm.cic.agent.core.api;

public interface ILogger
{
}
