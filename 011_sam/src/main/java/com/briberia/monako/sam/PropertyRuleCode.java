package com.briberia.monako.sam;

import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.rule.ExecutionException;

import bsh.EvalError;
import bsh.Interpreter;

import org.apache.commons.lang.mutable.MutableDouble;

/**
 * The executable form of a rule: a BeanShell statement that sets "result" from "value".
 */
public class PropertyRuleCode
{
	private final String code;
	private PrimitivePropertyType resultType;
	private Interpreter interpreter;

	public PropertyRuleCode(String code, PrimitivePropertyType resultType)
	{
		this.code = code;
		this.resultType = resultType;
	}

	public String getCode()
	{
		return code;
	}

	/** @return the expression right of the first "=", e.g. "(value) * 2;" */
	public String getRightSide()
	{
		int equal = code.indexOf('=');
		return equal < 0 ? code : code.substring(equal + 1);
	}

	/** @return the type of the result, found from the first result when the rule names none */
	public PrimitivePropertyType getResultType()
	{
		return resultType;
	}

	public synchronized Object evaluate(MutableDouble value) throws ExecutionException
	{
		try
		{
			if (interpreter == null)
				interpreter = new Interpreter();
			interpreter.set("value", value.doubleValue());
			interpreter.unset("result");
			interpreter.eval(code);
			Object result = interpreter.get("result");
			if (result == null)
				throw new ExecutionException("evaluate - The result is missing in the rule code: " + code);
			if (resultType == null)
				resultType = PrimitivePropertyType.getEnum(result);
			return result;
		}
		catch (EvalError e)
		{
			throw new ExecutionException("evaluate - Failed to process: " + code, e);
		}
	}
}
