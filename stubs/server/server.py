# Stand-in for every outside server the app calls (school API and pages, UpYun store, IM relay),
# reached as an HTTP proxy on 127.0.0.1: python3 stubs/server/server.py --port N
import argparse, json, os, sys, threading, traceback, types
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl

sys.dont_write_bytecode = True
HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import school, upyun
im = __import__('im') if os.path.exists(os.path.join(HERE, 'im.py')) else None

SCHOOL = {'api.school-app.example', 'api.school-site.example'}


def log(line):
    print(line, flush=True)


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                out += self.rfile.read(n)
                self.rfile.readline()
                if n == 0:
                    return out
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def serve(self):
        raw = self.path.encode('latin-1').decode('utf-8', 'replace')
        u = urlsplit(raw)
        host = (u.hostname or self.headers.get('Host', '').split(':')[0]).lower()
        req = types.SimpleNamespace(method=self.command, host=host, path=u.path or '/',
                                    query=dict(parse_qsl(u.query, keep_blank_values=True)), body=self.body(),
                                    headers={k.lower(): v for k, v in self.headers.items()})
        mod = school if host in SCHOOL else im if host == 'im.relay.example' else \
            upyun if upyun.bucket_of(STATE, host) is not None else None
        try:
            if mod is None:
                st, hd, bd = 404, {'Content-Type': 'application/json'}, b'{"message": "unknown host"}'
            else:
                st, hd, bd = mod.handle(STATE, req)
        except Exception as e:
            traceback.print_exc()
            st, hd, bd = 500, {'Content-Type': 'application/json'}, json.dumps({'message': repr(e)}).encode()
        log('%s http://%s%s%s -> %d' % (self.command, host, u.path, '?' + u.query if u.query else '', st))
        self.send_response(st)
        for k, v in hd.items():
            self.send_header(k, v)
        self.send_header('Content-Length', str(len(bd)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(bd)

    do_GET = do_POST = do_PUT = do_HEAD = do_DELETE = serve

    def log_message(self, *a):
        pass


with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    STATE = types.SimpleNamespace(lock=threading.RLock(), data=json.load(f), codes={}, files={}, colls=set(), mails=[], last={}, log=log)

if __name__ == '__main__':
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, required=True)
    port = ap.parse_args().port
    upyun.seed(STATE)
    srv = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    srv.daemon_threads = True
    log('stand-in server on 127.0.0.1:%d' % port)
    srv.serve_forever()
