package belrolia.messager.server.sync_portsip.core.account.vo;

import java.util.List;

/**
 * Holds one page of an extension listing. Bean property names follow the getter and setter names,
 * underscores included, so renaming one changes the property name that bean-based mapping sees.
 */
public class ExtensionsVO {
	/**
	 * Wrapper types let a count stay null when it was never set, instead of reading as zero.
	 */
	private Integer page_count;
	private Integer pagination;
	private Integer pagesize;
	private String sort_by;
	private Integer count;
	private List<ExtensionsItemVO> extensions;

	/**
	 * @return the page_count
	 */
	public Integer getPage_count() {
		return page_count;
	}

	/**
	 * @param page_count
	 *            the page_count to set
	 */
	public void setPage_count(Integer page_count) {
		this.page_count = page_count;
	}

	/**
	 * @return the pagination
	 */
	public Integer getPagination() {
		return pagination;
	}

	/**
	 * @param pagination
	 *            the pagination to set
	 */
	public void setPagination(Integer pagination) {
		this.pagination = pagination;
	}

	/**
	 * @return the pagesize
	 */
	public Integer getPagesize() {
		return pagesize;
	}

	/**
	 * @param pagesize
	 *            the pagesize to set
	 */
	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * @return the sort_by
	 */
	public String getSort_by() {
		return sort_by;
	}

	/**
	 * @param sort_by
	 *            the sort_by to set
	 */
	public void setSort_by(String sort_by) {
		this.sort_by = sort_by;
	}

	/**
	 * @return the count
	 */
	public Integer getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @return the extensions
	 */
	public List<ExtensionsItemVO> getExtensions() {
		return extensions;
	}

	/**
	 * @param extensions
	 *            the extensions to set
	 */
	public void setExtensions(List<ExtensionsItemVO> extensions) {
		this.extensions = extensions;
	}
}
