package com.selradex.documentation.langspecparser;

import com.selradex.documentation.GoKeywordDescription;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The keyword list of the description generator, {@code /keywordDescriptions/goKeywords.xml}: the URL of the language
 * specification and each keyword with the link to its section (relative to that URL) and further reading.
 */
@XmlRootElement(name = "goKeywordDescriptions")
@XmlType(propOrder = {"specificationURL", "goKeywordDescriptions"})
public class GoKeywordDescriptions {
  private String mySpecificationURL;
  private List<GoKeywordDescription> myGoKeywordDescriptions = new ArrayList<>();

  public String getSpecificationURL() {
    return mySpecificationURL;
  }

  public void setSpecificationURL(String specificationURL) {
    mySpecificationURL = specificationURL;
  }

  @XmlElement(name = "goKeywordDescription")
  public @NotNull List<GoKeywordDescription> getGoKeywordDescriptions() {
    return myGoKeywordDescriptions;
  }

  public void setGoKeywordDescriptions(@NotNull List<GoKeywordDescription> goKeywordDescriptions) {
    myGoKeywordDescriptions = goKeywordDescriptions;
  }
}
