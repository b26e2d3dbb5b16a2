/*
 * Holds a scheduled IWork with its status, an IWorkEvent constant, and any failure.
 * StandardWorkManager's worker thread sets both. Equality and ordering compare the wrapped works
 * by identity through getResult, which throws once an exception has been set.
 */
package isf.util.timer;

class WorkItemDefault implements IWorkItem {
    private final IWork work;
    private int status;
    private WorkException workException;


    public WorkItemDefault(IWork work, int status) {
        this.work = work;
        this.status = status;
    }
    // WorkItemDefault()


    public IWork getWork() {
        return this.work;
    }


    /**
     * Once setException has run, getResult throws instead of returning the work; getWork still
     * returns the work.
     */
    public IWork getResult() throws WorkException {
        if (this.workException != null)
            throw this.workException;

        return this.work;
    }


    public int getStatus() {
        return this.status;
    }


    public void setStatus(int status) {
        this.status = status;
    }
    // setStatus()


    public void setException(WorkException workException) {
        this.workException=workException;
    }


    public WorkException getException() {
        return this.workException;
    }
    // getException()


    public int compareTo(Object o) throws ClassCastException {
        try {
          final IWorkItem wi=(IWorkItem)o;
          // Returns 0 for the same work object and 1 otherwise, never a negative value; a failed
          // item on either side surfaces as ClassCastException.
          return this.getResult() == wi.getResult() ? 0 : 1;
        } catch (WorkException e) { //this.getResult() puede lanzar una WorkException.
          throw new ClassCastException(e.toString());
        }
    }
    // compareTo()



    public boolean equals(Object o) throws ClassCastException {
        try {
          if (o == null || !(o instanceof IWorkItem))
            return false;

          final IWorkItem wi=(IWorkItem)o;
          // Compares works by reference; if either item holds an exception, getResult throws and
          // the result is false.
          return this.getResult() == wi.getResult();
        } catch (WorkException e) {
          return false;
        }
    }
    // equals()


    public String toString() {
        // Status uses the event constants, so the event decoder prints it.
        return new StringBuffer()
               .append("status=").append(WorkEventDefault.decodeType(this.getStatus()))
               .append(", exception=").append(this.workException)
               .append(", work=").append(this.getWork())
               .toString();
    }
    // toString()
} // class WorkItemDefault
