/*
 * Concrete ArrayList of AgentBeen, giving a JSON array a non-generic target type.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentBeenList extends ArrayList<AgentBeen> {}
