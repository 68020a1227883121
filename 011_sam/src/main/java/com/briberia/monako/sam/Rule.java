package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A post-processing rule of a rule set. XML attributes: code (a BeanShell statement setting
 * "result" from "value", e.g. "result = (value) * 2;"), resultType, then those of
 * {@link AbstractModel}.
 */
public class Rule extends AbstractModel implements XMLSerializable
{
	protected static final XMLFormat<Rule> RULE_XML_FORMAT = new XMLFormat<Rule>(Rule.class)
	{
		@Override
		public void read(InputElement xml, Rule rule) throws XMLStreamException
		{
			rule.setCode(xml.getAttribute("code", (String) null));
			rule.setResultType(xml.getAttribute("resultType", (String) null));
			MODEL_XML_FORMAT.read(xml, rule);
		}

		@Override
		public void write(Rule rule, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private String code;
	private String resultType;
	private PropertyRuleCode ruleCode;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
		this.ruleCode = null;
	}

	public String getResultType()
	{
		return resultType;
	}

	public void setResultType(String resultType)
	{
		this.resultType = resultType;
		this.ruleCode = null;
	}

	public PropertyRuleCode getRuleCode()
	{
		if (ruleCode == null && code != null)
			ruleCode = new PropertyRuleCode(code, resultType == null ? null : Type.parse(resultType).getPrimitiveType());
		return ruleCode;
	}

	@Override
	public String toString()
	{
		return code;
	}

	@Override
	public void visit(RuleSet v)
	{
		v.addRule(this);
	}
}
