// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package webwork.action;

public interface Action {
    String SUCCESS = "success";
}
