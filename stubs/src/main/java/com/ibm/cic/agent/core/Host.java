/*
 * Stand-in for the installation agent's part of a start: it creates the selection expression named on
 * the command line, as the installer does when it loads a plug-in, hands it an agent whose profiles
 * hold the installed offerings and the selected jobs, and prints the status.
 */
package com.ibm.cic.agent.core;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

public class Host
{
	static final String USAGE = "usage: EXPRESSION_CLASS [-profile ID=NAME ...]... -jobs ID=NAME ...";

	public static void main(String[] args) throws ReflectiveOperationException
	{
		IStatus status = evaluate(args);
		System.out.println(status.isOK() ? "OK" : status.getSeverity() == IStatus.ERROR ? "ERROR" : "severity " + status.getSeverity());
		if (!status.getMessage().isEmpty())
			System.out.println(status.getMessage());
	}

	/**
	 * Reads the command line: the expression's class name, then "-profile" before the offerings installed
	 * in each profile and "-jobs" before the selected offerings, in order, each given as ID=NAME.
	 */
	public static IStatus evaluate(String... args) throws ReflectiveOperationException
	{
		List<List<IOffering>> installed = new ArrayList<List<IOffering>>();
		List<IOffering> selected = new ArrayList<IOffering>();
		List<IOffering> target = null;
		for (int i = 1; i < args.length; i++)
		{
			int at = args[i].indexOf('=');
			if (args[i].equals("-profile"))
				installed.add(target = new ArrayList<IOffering>());
			else if (args[i].equals("-jobs"))
				target = selected;
			else if (target != null && at > 0)
				target.add(new Offering(args[i].substring(0, at), args[i].substring(at + 1)));
			else
				throw new IllegalArgumentException(USAGE);
		}
		if (selected.isEmpty())
			throw new IllegalArgumentException(USAGE);
		IProfile[] profiles = installed.stream().map(list -> (IProfile)() -> list.toArray(new IOffering[0])).toArray(IProfile[]::new);
		IAgentJob[] jobs = selected.stream().map(offering -> (IAgentJob)() -> offering).toArray(IAgentJob[]::new);
		ISelectionExpression expression = (ISelectionExpression)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		return evaluate(expression, () -> profiles, jobs);
	}

	/** Evaluates in a context that is the first selected job and adapts to the agent and to all selected jobs. */
	public static IStatus evaluate(ISelectionExpression expression, IAgent agent, IAgentJob... jobs)
	{
		class Context implements ISelectionExpression.EvaluationContext, IAdaptable, IAgentJob
		{
			@Override
			public IOffering getOffering()
			{
				return jobs[0].getOffering();
			}

			@Override
			public <T> T getAdapter(Class<T> adapter)
			{
				return adapter.isInstance(agent) ? adapter.cast(agent) : adapter.isInstance(jobs) ? adapter.cast(jobs) : null;
			}
		}
		return expression.evaluate(new Context());
	}

	public static class Offering implements IOffering, IIdentity
	{
		private final String id;
		private final String name;

		public Offering(String id, String name)
		{
			this.id = id;
			this.name = name;
		}

		@Override
		public IIdentity getIdentity()
		{
			return this;
		}

		@Override
		public String getId()
		{
			return id;
		}

		@Override
		public String getName()
		{
			return name;
		}

		/** An offering is known by its id, so the same id given in two profiles is one offering. */
		@Override
		public boolean equals(Object other)
		{
			return other instanceof Offering && ((Offering)other).id.equals(id);
		}

		@Override
		public int hashCode()
		{
			return id.hashCode();
		}
	}
}
