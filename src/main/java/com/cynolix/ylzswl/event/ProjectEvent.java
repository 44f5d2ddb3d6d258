/*
 * Event that carries a list of ProjectItemBean to subscribers. The list is stored as passed, and
 * it stays null when the no-argument constructor is used.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

import java.util.List;

public class ProjectEvent extends BaseEvent {
	private static final long serialVersionUID = 1L;
	private List<ProjectItemBean> list;

	public List<ProjectItemBean> getList() {
		return list;
	}

	public void setList(List<ProjectItemBean> list) {
		this.list = list;
	}

	public ProjectEvent() {
		super();
	}

	public ProjectEvent(List<ProjectItemBean> list) {
		super();
		this.list = list;
	}

}
